/*
 * Lists the network error kinds and converts them to and from ints. The ints match the declaration
 * order, 0 for OK through 9 for BAD_USER, so fromInt(x.toInt()) returns x for every constant.
 */
package com.evlavo.weblib.network;

public enum ERROR_TYPE {
    OK,
    NO_CONN,
    PARSING_ERROR,
    ERROR_CODE_401,
    ERROR_CODE_404,
    ERROR_CODE_500,
    RESPONSE_FAILURE,
    ITC_ERROR,
    CHANGE_PASSORD_ERROR,
    BAD_USER;

    /**
     * Values 0 to 9 map to their constants. For example, 3 gives ERROR_CODE_401 and 9 gives
     * BAD_USER.
     */
    public static ERROR_TYPE fromInt(int i){
        switch(i){
            case 0:
                return OK;
            case 1:
                return NO_CONN;
            case 2:
                return PARSING_ERROR;
            case 3:
                return ERROR_CODE_401;
            case 4:
                return ERROR_CODE_404;
            case 5:
                return ERROR_CODE_500;
            case 6:
                return RESPONSE_FAILURE;
            case 7:
                return ITC_ERROR;
            case 8:
                return CHANGE_PASSORD_ERROR;
            case 9:
                return BAD_USER;
            // Any other int, such as -1 or 10, becomes OK, so an unknown code is read as success.
            default:
                return OK;
        }

    }

    /**
     * Each constant returns its own ordinal(); for example, RESPONSE_FAILURE gives 6.
     */
    public int toInt(){
        switch(this){
            case OK:
                return 0;
            case NO_CONN:
                return 1;
            case PARSING_ERROR:
                return 2;
            case ERROR_CODE_401:
                return 3;
            case ERROR_CODE_404:
                return 4;
            case ERROR_CODE_500:
                return 5;
            case RESPONSE_FAILURE:
                return 6;
            case ITC_ERROR:
                return 7;
            case CHANGE_PASSORD_ERROR:
                return 8;
            case BAD_USER:
                return 9;
            // Every constant has its own case above, so no current constant reaches this default.
            default:
                return 0;
        }

    }
}
