/*
 * Adds nothing to the base response; it only gives this call its own type and constructor.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.evlavo.weblib.network.callback.FailureCode;

/**
 * Answer of TermsWereAcceptedWithVersion.
 */
public class TermsResponseModel extends EvlavoBaseResponseModel {

    public TermsResponseModel(FailureCode failureCode) {
        super(failureCode);
    }
}
