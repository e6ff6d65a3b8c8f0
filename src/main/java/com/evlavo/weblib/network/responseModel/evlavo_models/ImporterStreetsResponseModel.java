/*
 * Parses the ImporterStreets payload into a Content object and exposes its street names as a flat
 * list. GetError reads success from the Succeeded string, GetErrorString reads ErrorStr, and
 * getData unwraps the nested arrays.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class ImporterStreetsResponseModel extends EvlavoBaseResponseModel {

    @SerializedName("ImporterStreets")
    Content  content;

    /**
     * Boolean.parseBoolean accepts only "true" in any letter case, so "True" gives OK while "1" or
     * a missing value gives PARSING_ERROR.
     */
    @Override
    public ERROR_TYPE GetError() {
        if (this.error_type != null) {
            return super.GetError();
        }
        if(content == null){
            return ERROR_TYPE.PARSING_ERROR;
        }
        if(Boolean.parseBoolean(content.getSucceeded())){
            return ERROR_TYPE.OK;
        }
        return ERROR_TYPE.PARSING_ERROR;
    }

    @Override
    public String GetErrorString() {

        if(content == null){
            return super.GetErrorString();
        }
        return content.getErrorStr();
    }

    /**
     * content is read without a null check, so call this only after GetError reports a parsed
     * payload. Items whose content is missing add null entries.
     */
    public ArrayList<String> getData() {
        ArrayList<String> data = new ArrayList<>();
        StringItem[] items = content.getStreets();
        if(items != null && items.length > 0) {
            for (StringItem item : items ) {
                data.add(item.item);
            }
        }
        return data;
    }


        class Content{

            @SerializedName("ErrorStr")
            protected String ErrorStr;
            @SerializedName("Streets")
            protected ArrayItem[] Streets;
            @SerializedName("Succeeded")
            protected String Succeeded;

            public String getErrorStr() {
                return ErrorStr;
            }

            public String getSucceeded() {
                return Succeeded;
            }

            /**
             * Only the first Streets element is read. For Streets
             * [{string:[{content:A},{content:B}]}, ...] the result is the A and B items, and later
             * elements are ignored.
             */
            public StringItem[] getStreets() {
                if (Streets != null && Streets.length > 0) {
                    return Streets[0].item;
                } else {
                    return null;
                }
            }
        }


    class ArrayItem{
        @SerializedName("string")
        private StringItem[] item;
    }

    class StringItem{
        @SerializedName("content")
        private String item;
    }

    public ImporterStreetsResponseModel(FailureCode code) {
        super(code);
    }
}
