/*
 * Serializable holder of a string message and an int type.
 */
package com.jalbetra.news.net.model;

import java.io.Serializable;

public class PushMessage implements Serializable {
    public String message;
    public int type;
}
