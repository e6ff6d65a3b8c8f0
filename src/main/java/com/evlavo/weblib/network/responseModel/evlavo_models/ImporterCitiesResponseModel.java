/*
 * Binds the "ImporterCities" JSON into city names, nested as a "Cities" array whose first element
 * holds a "string" array of objects with a "content" text. GetError and GetErrorString read that
 * content's Succeeded flag and ErrorStr. getData flattens the first inner array into plain strings
 * and expects content to be present.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class ImporterCitiesResponseModel extends EvlavoBaseResponseModel
{

    class StringItem
    {
        @SerializedName("content")
        private String item;
    }

    class ArrayItem
    {
        @SerializedName("string")
        private StringItem[] item;
    }
    class Content
    {
        @SerializedName("ErrorStr")
        protected String ErrorStr;
        public String getErrorStr() {
            return ErrorStr;
        }
        public String getSucceeded() {
            return Succeeded;
        }
        @SerializedName("Succeeded")
        protected String Succeeded;

        @SerializedName("Cities")
        private ArrayItem[] cities;

        public StringItem[] getCities()
        {
            if (cities != null && cities.length > 0)
                return cities[0].item;

            return  null;
        }
    }

    @SerializedName("ImporterCities")
    Content content;

    public ImporterCitiesResponseModel(FailureCode failureCode) {
        super(failureCode);

    }

    /**
     * After a stored error_type, a missing content or any Succeeded value other than "true" gives
     * PARSING_ERROR. The comparison ignores letter case, so "TRUE" gives OK.
     */
    @Override
    public ERROR_TYPE GetError ()
    {
        if ( this.error_type != null )
            return super.GetError();

        if ( content == null )
        {
            return ERROR_TYPE.PARSING_ERROR;
        }
        return "true".equalsIgnoreCase(content.Succeeded) ? ERROR_TYPE.OK : ERROR_TYPE.PARSING_ERROR;
    }

    /**
     * Once content exists, the server's ErrorStr is returned even if it is null; without content
     * the base class answers.
     */
    @Override
    public String GetErrorString()
    {
        if ( content == null )
        {
            return super.GetErrorString();
        }

        return content.getErrorStr();
    }

    /**
     * Copies each "content" value in order, so [{"content":"A"},{"content":"B"}] yields ["A","B"].
     * Missing or empty cities leave the list empty.
     */
    public ArrayList<String> getData()
    {
        ArrayList<String> data = new ArrayList<>();

        StringItem[] items = content.getCities();
        if (items != null && items.length > 0)
        {
            for (StringItem item : items)
                data.add(item.item);
        }

        return  data;
    }
}
