/*
 * Groups ContactsForLanding entries under one section name. The constructor and setter store the
 * given list by reference, and the getter returns that same list, so changes made through any
 * holder are seen everywhere. Serialization succeeds only if each contact in the list is itself
 * serializable.
 */
package com.calrovex.checkinaround.Classes;

import com.calrovex.checkinaround.Messaging.ContactsForLanding;

import java.io.Serializable;
import java.util.ArrayList;

public class SectionModel implements Serializable {

    String sectionName;
    ArrayList<ContactsForLanding> arrayListSectionContents;

    public SectionModel(String sectionName, ArrayList<ContactsForLanding> arrayListSectionContents) {
        this.sectionName = sectionName;
        this.arrayListSectionContents = arrayListSectionContents;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public ArrayList<ContactsForLanding> getArrayListSectionContents() {
        return arrayListSectionContents;
    }

    public void setArrayListSectionContents(ArrayList<ContactsForLanding> arrayListSectionContents) {
        this.arrayListSectionContents = arrayListSectionContents;
    }
}
