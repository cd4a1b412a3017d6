/*
 * Gson-mapped comment on a push; the field names are the JSON keys read from the server.
 */
package com.evlador.push.model;

public class Comment {
    public int index;
    public String name;
    public String comment;
    public String user;
}
