/*
 * Empty Serializable base type whose fixed serialVersionUID keeps its serialized identity stable
 * across rebuilds.
 */
package com.dranetor.yeti.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    private static final long serialVersionUID = -5397723359685960146L;
}
