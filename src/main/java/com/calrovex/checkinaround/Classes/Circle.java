/*
 * Describes one circle with string fields, including a ParentCircleId and a Depth kept as text,
 * plus an isChecked selection flag. The class is Serializable. The five-argument constructor sets
 * the flag, while the four-argument one leaves it false.
 */
package com.calrovex.checkinaround.Classes;

import java.io.Serializable;

public class Circle implements Serializable{

    String CircleId="";
    String CircleName="";
    String ParentCircleId="";
    /**
     * Depth is text, so callers must parse it before comparing levels numerically; nothing checks
     * it against ParentCircleId.
     */
    String Depth="";
    /**
     * This is the only non-string field; it holds selection state changed by setChecked or the
     * longer constructor.
     */
    boolean isChecked=false;

    public Circle(String circleId, String circleName, String parentCircleId, String depth, boolean isChecked)
    {
        CircleId=circleId;
        CircleName=circleName;
        ParentCircleId=parentCircleId;
        Depth=depth;
        this.isChecked=isChecked;
    }
    public Circle(String circleId, String circleName, String parentCircleId, String depth)
    {
        CircleId=circleId;
        CircleName=circleName;
        ParentCircleId=parentCircleId;
        Depth=depth;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getCircleId() {
        return CircleId;
    }

    public void setCircleId(String circleId) {
        CircleId = circleId;
    }

    public String getCircleName() {
        return CircleName;
    }

    public void setCircleName(String circleName) {
        CircleName = circleName;
    }

    public String getParentCircleId() {
        return ParentCircleId;
    }

    public void setParentCircleId(String parentCircleId) {
        ParentCircleId = parentCircleId;
    }

    public String getDepth() {
        return Depth;
    }

    public void setDepth(String depth) {
        Depth = depth;
    }
}
