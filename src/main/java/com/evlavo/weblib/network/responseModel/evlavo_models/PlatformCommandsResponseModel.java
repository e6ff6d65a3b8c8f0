/*
 * Models a JSON response carrying a list of commands. Gson reads it from the "Commands" key into
 * Data, then through a list of holders to the Command entries. The outer getCommandList is the
 * main way out: it returns an empty list rather than null whenever Data, the holder list or the
 * first holder's list is missing. isOK wants a return code of "OK" in any letter case, and
 * GetError maps the return code to an ERROR_TYPE.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class PlatformCommandsResponseModel extends NetworkRequest {
    @SerializedName("Commands")
    Data data;

    public PlatformCommandsResponseModel(FailureCode failureCode)
    {
        super(failureCode);
    }

    class Data
    {
        @SerializedName("ReturnCode")
        public String ReturnCode;
        @SerializedName("RequestGUID")
        public boolean RequestGUID;
        @SerializedName("commandList")
        public ArrayList<CommandListHolder> commandListHolder;
        @SerializedName("PlatformId")
        public String PlatformId;
        @SerializedName("Username")
        public String Username;

        /**
         * Only the first holder counts, and later holders in the JSON list are skipped. Returns
         * null for an absent or empty list, which getCommandList turns into an empty list.
         */
        private CommandListHolder getCommandListHolder() {
            return (commandListHolder == null || commandListHolder.isEmpty()) ? null : commandListHolder.get(0);
        }

        /**
         * An empty list comes back when there is no first holder; otherwise the holder's own
         * getter supplies the list, and that getter also defaults to empty.
         */
        public ArrayList<Command> getCommandList() {
            return (getCommandListHolder() != null) ? getCommandListHolder().getCommandList() : new ArrayList<>();
        }

        public String getReturnCode() {
            return (ReturnCode == null) ? "" : ReturnCode;
        }

        public String getPlatformId() {
            return (PlatformId == null) ? "" : PlatformId;
        }

        public String getUsername() {
            return (Username == null) ? "" : Username;
        }
    }

    class CommandListHolder
    {
        @SerializedName("Command")
        ArrayList<Command> commandList;

        public ArrayList<Command> getCommandList() {
            // Returns the parsed list itself, not a copy, so changes made by a caller alter this
            // response's data.
            return (commandList == null) ? new ArrayList<>() : commandList;
        }
    }
    public class Command
    {
        @SerializedName("Name")
        public String Name;
        /**
         * The int fields stay 0 when their keys are absent, so a missing value cannot be told
         * apart from an explicit zero.
         */
        @SerializedName("field_order")
        public int field_order;
        @SerializedName("MessageType")
        public int MessageType;
        @SerializedName("AllowFreeValue")
        public boolean AllowFreeValue;
        @SerializedName("number_of_selection_values")
        public int number_of_selection_values;
        @SerializedName("CharacterClass")
        public String CharacterClass;
        @SerializedName("Label")
        public String Label;
        @SerializedName("Length")
        public String Length;
        @SerializedName("MethodId")
        public String MethodId;
        @SerializedName("MethodLabel")
        public String MethodLabel;
        @SerializedName("MethodName")
        public String MethodName;
        @SerializedName("Prompt")
        public String Prompt;
        @SerializedName("Quantifier")
        public String Quantifier;
        @SerializedName("Start")
        public String Start;
        @SerializedName("Value")
        public String Value;

        public String getName() {
            return (Name == null) ? "" : Name;
        }

        public int getField_order() {
            return field_order;
        }

        public int getMessageType() {
            return MessageType;
        }

        public int getNumber_of_selection_values() {
            return number_of_selection_values;
        }

        public String getCharacterClass() {
            return (CharacterClass == null) ? "" : CharacterClass;
        }

        public String getLabel() {
            return (Label == null) ? "" : Label;
        }

        /**
         * Unlike the other string getters, a missing length defaults to "0" rather than "". A
         * caller passing it to Integer.parseInt therefore gets 0 instead of a
         * NumberFormatException.
         */
        public String getLength() {
            return (Length == null) ? "0" : Length;
        }

        public String getMethodId() {
            return (MethodId == null) ? "" : MethodId;
        }

        public String getMethodLabel() {
            return (MethodLabel == null) ? "" : MethodLabel;
        }

        public String getMethodName() {
            return (MethodName == null) ? "" : MethodName;
        }

        public String getPrompt() {
            return (Prompt == null) ? "" : Prompt;
        }

        public String getQuantifier() {
            return (Quantifier == null) ? "" : Quantifier;
        }

        public String getStart() {
            return (Start == null) ? "" : Start;
        }

        public String getValue() {
            return (Value == null) ? "" : Value;
        }
    }

    @Override
    public boolean isOK() {
        // The return code must equal "OK" ignoring case, so "ok" passes; a missing code reads as
        // "" and fails.
        return data != null && "OK".equalsIgnoreCase(data.getReturnCode());
    }

    /**
     * Null-safe entry point for the commands; an absent Data yields a new empty list.
     */
    public ArrayList<Command> getCommandList() {
        return data != null ? data.getCommandList() : new ArrayList<>();
    }

    /**
     * Checks run in the same order as in the invoice model: the inherited error first, then a
     * missing Data as PARSING_ERROR, then the translated return code.
     */
    @Override
    public ERROR_TYPE GetError()
    {
        if (error_type != null) {
            return super.GetError();
        }

        if (data == null) {
            return ERROR_TYPE.PARSING_ERROR;
        }

        // getReturnCode never yields null, so the isEmpty test below cannot throw. A missing code
        // is reported as NO_CONN, and any unmapped non-empty code as RESPONSE_FAILURE.
        String error_code = data.getReturnCode();
        // Translate error_code To ERROR_TYPE
        ERROR_TYPE error_type = translateReturnCodeToERRORTYPE(error_code);

        // Return the result
        if (error_type != null) {
            return error_type;
        }
        else if (error_code.isEmpty())
        {
            return ERROR_TYPE.NO_CONN;
        }
        else {
            return ERROR_TYPE.RESPONSE_FAILURE;
        }
    }
}
