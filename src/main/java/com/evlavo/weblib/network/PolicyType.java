/*
 * Maps each policy kind to the name string kept in typeName.
 */
package com.evlavo.weblib.network;

public enum  PolicyType {
    GENERAL("regulations"), OWNERSHIP("ownership"), LEASING("leasing"), SAFETY("safety");
    public final String typeName;
    PolicyType(String name){
        typeName = name;
    }
}
