package com.calrovex.checkinaround.Classes;

/**
 * One option of a filter list (an activity or a looking-around choice) and whether it is ticked.
 * Two options are equal when their ids are.
 */
public class Filter_ChekinAround {
    String example_id, example_name, example_type;
    boolean isSelected;

    public Filter_ChekinAround(String id, String name, String type, boolean isSelected) {
        this.example_id = id;
        this.example_name = name;
        this.example_type = type;
        this.isSelected = isSelected;
    }

    public String getExample_id() {
        return example_id;
    }

    public String getExample_name() {
        return example_name;
    }

    public String getExample_type() {
        return example_type;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Filter_ChekinAround && example_id.equals(((Filter_ChekinAround) o).example_id);
    }

    @Override
    public int hashCode() {
        return example_id.hashCode();
    }
}
