/*
 * Derives display strings for a tipsheet's detail view. The definition and example headers become
 * plural only when the list has more than one entry: one definition gives "Definition", two give
 * "Definitions", and a null or empty list gives the singular. hasDefinitions is true when at least
 * one definition exists.
 */
package com.velvetro.bjhtipsheet.data;

public class TipsheetViewObject {

    public String definitionsHeader;
    public String examplesHeader;
    public String statementsHeader = "Non-specific Clinical Statement(s)";
    public boolean hasDefinitions;

    public TipsheetViewObject(Tipsheet tipsheet) {
        definitionsHeader = (tipsheet.getDefinitions() != null && tipsheet.getDefinitions().size() > 1) ? "Definitions" : "Definition";
        // The header contains a <br> tag, so it needs to be rendered as HTML.
        examplesHeader = (tipsheet.getExamples() != null && tipsheet.getExamples().size() > 1) ? "More Specific Examples<br>Preferred Terminology" : "More Specific Example<br>Preferred Terminology";
        hasDefinitions = (tipsheet.getDefinitions() != null && tipsheet.getDefinitions().size() > 0) ? true : false;
    }
}
