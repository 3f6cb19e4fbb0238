#!/usr/bin/env python3
"""Build step run by Maven in generate-sources.

Unpacks the AARs that maven-dependency-plugin copied to target/aars (their classes go to
target/classes), runs Debian's aapt over the app's res and the AARs' res to make the app's R (final
ids), target/R.txt and the resource apk that Robolectric reads, then writes each library's R class
from its AAR's R.txt with the values aapt gave the app.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile
from xml.etree import ElementTree

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
AARS = os.path.join(TARGET, "aars")
UNPACKED = os.path.join(TARGET, "aar")
CLASSES = os.path.join(TARGET, "classes")
GEN = os.path.join(TARGET, "generated-sources", "r")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_NS = "{http://schemas.android.com/apk/res/android}"


def unpack_jar(jar):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith("/") or name.startswith("META-INF/"):
                continue
            z.extract(name, CLASSES)


def unpack_aars():
    libraries = []
    for aar in sorted(glob.glob(os.path.join(AARS, "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(UNPACKED, name)
        if not os.path.isdir(out) or os.path.getmtime(out) < os.path.getmtime(aar):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.isfile(jar):
                unpack_jar(jar)
        package = ElementTree.parse(os.path.join(out, "AndroidManifest.xml")).getroot().get("package")
        libraries.append((out, package))
    return libraries


def run_aapt(libraries):
    os.makedirs(GEN, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
               "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
               "-S", os.path.join(ROOT, "src", "main", "res")]
    for out, _ in libraries:
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            command += ["-S", res]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        command += ["-A", assets]
    command += ["-I", FRAMEWORK, "-J", GEN, "--output-text-symbols", TARGET,
                "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(command, check=True)


def read_symbols(path):
    """R.txt lines: '<int|int[]> <type> <name> <value>'."""
    symbols = {}
    with open(path) as f:
        for line in f:
            parts = line.rstrip("\n").split(" ", 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def write_library_r(libraries):
    app = read_symbols(os.path.join(TARGET, "R.txt"))
    by_package = {}
    for out, package in libraries:
        r_txt = os.path.join(out, "R.txt")
        if package and os.path.isfile(r_txt):
            for key in read_symbols(r_txt):
                if key in app:  # names the app's R lacks (a newer library's) are left out
                    by_package.setdefault(package, set()).add(key)
    app_package = ElementTree.parse(os.path.join(ROOT, "src", "main", "AndroidManifest.xml")).getroot().get("package")
    for package, keys in by_package.items():
        if package == app_package:
            continue
        types = {}
        for kind, name in sorted(keys):
            types.setdefault(kind, []).append(name)
        lines = ["package %s;" % package, "", "public final class R {"]
        for kind in sorted(types):
            lines.append("    public static final class %s {" % kind)
            for name in types[kind]:
                java_type, value = app[(kind, name)]
                if java_type == "int[]":
                    lines.append("        public static final int[] %s = %s;" % (name, value))
                else:
                    lines.append("        public static final int %s = %s;" % (name, value))
            lines.append("    }")
        lines.append("}")
        path = os.path.join(GEN, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w") as f:
            f.write("\n".join(lines) + "\n")


def main():
    os.makedirs(CLASSES, exist_ok=True)
    libraries = unpack_aars()
    run_aapt(libraries)
    write_library_r(libraries)


if __name__ == "__main__":
    sys.exit(main())
