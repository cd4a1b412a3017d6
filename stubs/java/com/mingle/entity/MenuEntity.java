// Stand-in for SweetSheet's class of this name (the library is not served): one item of the menu.
package com.mingle.entity;

public class MenuEntity {
    public CharSequence title;
}
