/*
 * Gson-mapped push: its text and author, a date split into year, month and day, like and hate
 * counts, and its comments.
 */
package com.evlador.push.model;

public class Push {
    public long id;
    public String content;
    public String user;
    public int year;
    public int month;
    public int day;
    public int like_num;
    public int hate_num;
    public int like_type;
    public Comment[] comments;
}
