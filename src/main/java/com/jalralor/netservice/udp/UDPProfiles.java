/*
 * Holds the display names of nine alignment and scrolling profiles, plus a second array with "По
 * умолчанию" added in front, and exposes both as plain and JavaFX observable lists.
 */
package com.jalralor.netservice.udp;

import java.util.Arrays;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class UDPProfiles {
    public static final String[] profilesArrWithoutDef = {"Выравнивание по левому краю",
            "Выравнивание по центру",
            "Выравнивание по правому краю",
            "Выравнивание по левому краю с горизонтальным скроллингом",
            "Выравнивание по центру с горизонтальным скроллингом",
            "Выравнивание по правому краю с горизонтальным скроллингом",
            "Бегущая строка с низкой скоростью",
            "Бегущая строка со средней скоростью",
            "Бегущая строка с высокой скоростью"};
    /**
     * Ten entries; index i here is index i - 1 in profilesArrWithoutDef.
     */
    public static final String[] profilesArr;

    static {
        String[] temp = new String[profilesArrWithoutDef.length + 1];
        temp[0] = "По умолчанию";
        // Copies all nine source entries into positions 1 to 9, behind the default label.
        System.arraycopy(profilesArrWithoutDef, 0, temp, 1, temp.length - 1);
        profilesArr = temp;
    }

    public static List<String> getList() {
        // A fixed-size view backed by the public array, so writes reach profilesArr, whereas the
        // observable variants copy into a new list.
        return Arrays.asList(profilesArr);
    }

    public static ObservableList<String> getObsList() {
        return FXCollections.observableArrayList(Arrays.asList(profilesArr));
    }

    public static List<String> getListWithoutDef() {
        return Arrays.asList(profilesArrWithoutDef);
    }

    public static ObservableList<String> getObsListWithoutDef() {
        return FXCollections.observableArrayList(Arrays.asList(profilesArrWithoutDef));
    }
}
