package com.evlavo.champion.utils;

public class InputValidator {

    /**
     * These checks look at length only; null input throws.
     */
    public static boolean validateInputLicence(String input) {
        boolean isValid = input.length() >= 4;

        return isValid;
    }

    public static boolean validateInputPhone(String input) {
        return input.length() == 7;
    }

    public static boolean validateInputCode(String input) {
        return input.length() == 5;
    }

    public static boolean validateInputName(String input) {
        return input.length() > 1;
    }


    /**
     * Validation algorithm:
     * The number is left-padded with zeros to nine digits. Every second digit is multiplied by two,
     * the other digits are not changed.
     * A result greater than 9 is replaced by the sum of its two digits.
     * All values are added, and the result should be a number that is divisible by ten, and greater than zero.
     *
     * @return true if valid.
     */
    public static boolean validateIdentificationNumber(String ID) {
        boolean isValid = false;

        if (ID.length() > 9) {
            return false;
        }

        if (ID.length() < 9) {
            String newID = ID;
            for (int i = 1; i <= 9 - ID.length(); i++) {
                newID = "0" + newID;
            }
            ID = newID;
        }
        int[] idDividedToDigits = new int[ID.length()];
        int incNum = 0;

        int startPosition = 9 - ID.length();

        for (int i = 0; i < idDividedToDigits.length; i++) {
            // After padding startPosition is 0, and the weight (i % 2) + 1 alternates 1, 2, 1,
            // starting at the first digit. Example: 123456782 gives 1,4,3,8,5,12,7,16,2.
            idDividedToDigits[i] = ((Integer.valueOf(ID.charAt(i - startPosition)) - '0') * ((i % 2) + 1));

        }

        for (int i = 0; i < idDividedToDigits.length; i++) {
            // A doubled digit is at most 18, so one digit sum is enough. 12 becomes 3 and 16
            // becomes 7, so the example sums to 40, which is valid.
            if (idDividedToDigits[i] > 9) idDividedToDigits[i] = FlattenValue(idDividedToDigits[i]);
            incNum += (idDividedToDigits[i]);

        }

        // An all-zero number sums to 0 and is rejected.
        if (incNum % 10 == 0 && incNum > 0) isValid = true;

        return isValid;
    }

    private static int FlattenValue(int Value) {
        /* Sums the tens and units digits */
        int retval = Value / 10; /* Tens */
        retval += Value % 10; /* Units */
        return retval;
    }


}
