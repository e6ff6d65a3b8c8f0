package com.evlavo.champion.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks that the login and driver forms rest on (plate, phone, code, name, ID number). */
@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    @Test
    public void lengthChecksOfTheLoginForm() {
        assertTrue(InputValidator.validateInputLicence("1234567"));
        assertFalse(InputValidator.validateInputLicence("123"));
        assertTrue(InputValidator.validateInputPhone("5551234"));
        assertFalse(InputValidator.validateInputPhone("555123"));
        assertTrue(InputValidator.validateInputCode("12345"));
        assertFalse(InputValidator.validateInputCode("1234"));
        assertTrue(InputValidator.validateInputName("Al"));
        assertFalse(InputValidator.validateInputName("A"));
    }

    @Test
    public void idNumberChecksum() {
        assertTrue(InputValidator.validateIdentificationNumber("123456782"));
        assertTrue(InputValidator.validateIdentificationNumber("18"));          // padded with zeros to nine digits
        assertFalse(InputValidator.validateIdentificationNumber("123456789"));
        assertFalse(InputValidator.validateIdentificationNumber("000000000"));  // sums to zero
        assertFalse(InputValidator.validateIdentificationNumber("1234567820")); // more than nine digits
    }
}
