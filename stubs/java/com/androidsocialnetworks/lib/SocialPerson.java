// Stand-in for com.androidsocialnetworks.lib.SocialPerson (social sign-in library).
package com.androidsocialnetworks.lib;

public class SocialPerson {

    public String id;
    public String name;
    public String company;
}
