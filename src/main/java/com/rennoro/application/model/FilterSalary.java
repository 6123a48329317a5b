/*
 * Holds one private salary string and declares no other members.
 */
package com.rennoro.application.model;

public class FilterSalary {

    private String salary;

}
