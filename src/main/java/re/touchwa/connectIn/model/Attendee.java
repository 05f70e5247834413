/*
 * Holds one attendee's account and profile data, built from either a server JSON object or the
 * app's SharedPreferences. Every field starts at 0 or "", so anything neither factory can read
 * keeps those values. fromJSON reads lowercase snake_case keys, while fromPrefs reads upper-case
 * keys with 0 and "" as fallbacks. The class implements Serializable, and its fields are one int
 * and Strings, which serialize by default.
 */
package re.touchwa.connectIn.model;

import android.content.SharedPreferences;

import java.io.Serializable;

import org.json.JSONObject;

import re.touchwa.connectIn.util.Utils;

public class Attendee implements Serializable {

    private int id = 0;
    private String name = "";
    private String surname = "";
    private String email = "";
    private String password = "";
    private String phone_number = "";
    private String digits_id = "";
    private String company = "";
    private String linked_in = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getDigits_id() {
        return digits_id;
    }

    public void setDigits_id(String digits_id) {
        this.digits_id = digits_id;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLinked_in() {
        return linked_in;
    }

    public void setLinked_in(String linked_in) {
        this.linked_in = linked_in;
    }

    /**
     * Joins name and surname with exactly one space, each passed through Utils.capitalize first.
     * The space is always there, even when one part is empty.
     */
    public String getFullName() {
        return String.format("%1$s %2$s", Utils.capitalize(getName()), Utils.capitalize(getSurname()));
    }

    /**
     * optInt and optString give 0 and "" for missing keys. For a JSON null, optString gives the
     * text "null", which the replaceAll calls turn into "" for these four fields.
     */
    public static Attendee fromJSON(JSONObject jsonObject) {
        Attendee output = new Attendee();
        // optInt gives 0 for a missing or non-numeric "id", which matches the field's default.
        output.setId(jsonObject.optInt("id"));
        // Name, surname, password and digits_id are stored exactly as optString returns them, with
        // no "^null$" replacement.
        output.setName(jsonObject.optString("name"));
        output.setSurname(jsonObject.optString("surname"));
        output.setEmail(jsonObject.optString("email").replaceAll("^null$", ""));
        output.setPhone_number(jsonObject.optString("phone_number").replaceAll("^null$", ""));
        output.setPassword(jsonObject.optString("password"));
        output.setDigits_id(jsonObject.optString("digits_id"));
        output.setCompany(jsonObject.optString("company").replaceAll("^null$", ""));
        output.setLinked_in(jsonObject.optString("linked_in").replaceAll("^null$", ""));

        return output;
    }

    /**
     * Each key falls back to the same value the field starts with, so empty preferences give an
     * Attendee equal to a fresh one. A key stored under another type makes the SharedPreferences
     * getter throw ClassCastException.
     */
    public static Attendee fromPrefs(SharedPreferences mPreferences) {
        Attendee output = new Attendee();
        output.setId(mPreferences.getInt("ID", 0));
        output.setName(mPreferences.getString("NAME", ""));
        output.setSurname(mPreferences.getString("SURNAME", ""));
        output.setEmail(mPreferences.getString("EMAIL", ""));
        output.setPhone_number(mPreferences.getString("PHONE_NUMBER", ""));
        output.setPassword(mPreferences.getString("PASSWORD", ""));
        output.setDigits_id(mPreferences.getString("DIGITS_ID", ""));
        output.setCompany(mPreferences.getString("COMPANY",""));
        output.setLinked_in(mPreferences.getString("LINKED_IN",""));

        return output;
    }

}
