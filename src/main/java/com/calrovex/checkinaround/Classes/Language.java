/*
 * Plain holder that pairs a language identifier with its display name. Both are strings kept
 * exactly as given, with no checks, and either can be changed after construction.
 */
package com.calrovex.checkinaround.Classes;

public class Language {

    String LanguageID;
    String LanguageName;

    public Language(String languageID, String languageName) {
        LanguageID = languageID;
        LanguageName = languageName;
    }

    public String getLanguageID() {
        return LanguageID;
    }

    public void setLanguageID(String languageID) {
        LanguageID = languageID;
    }

    public String getLanguageName() {
        return LanguageName;
    }

    public void setLanguageName(String languageName) {
        LanguageName = languageName;
    }
}
