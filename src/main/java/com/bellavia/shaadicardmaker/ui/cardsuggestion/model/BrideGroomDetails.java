/*
 * Holds one side's family names for the card form. CreatePresenterImpl serializes it with Gson
 * under the snake_case keys given by @SerializedName. Values are set only through the constructor,
 * and the class implements Serializable for Java serialization.
 */
package com.bellavia.shaadicardmaker.ui.cardsuggestion.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BrideGroomDetails implements Serializable {
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("fathers_name")
    private String fathersName;
    @SerializedName("mothers_name")
    private String mothersName;
    @SerializedName("grand_fathers_name")
    private String grandFathersName;
    @SerializedName("grand_mothers_name")
    private String grandMothersName;

    /**
     * All six values are fixed here; there are no setters, so changing a value needs a new object.
     */
    public BrideGroomDetails(String firstName, String lastName, String fathersName, String mothersName,
                             String grandFathersName, String grandMothersName) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.fathersName = fathersName;
        this.mothersName = mothersName;
        this.grandFathersName = grandFathersName;
        this.grandMothersName = grandMothersName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFathersName() {
        return fathersName;
    }

    public String getMothersName() {
        return mothersName;
    }

    public String getGrandFathersName() {
        return grandFathersName;
    }

    public String getGrandMothersName() {
        return grandMothersName;
    }

    /**
     * Joins first and last name with one space; a null part appears as the text null, e.g.
     * firstName "A" and lastName null give "A null".
     */
    public String getName() {
        return firstName + " " + lastName;
    }
}
