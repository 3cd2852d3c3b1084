/*
 * Checks one text value against a rule picked by keys in a map and returns CORRECT (1), INCORRECT
 * (0) or ERROR (-1), showing a Snackbar on a given View when the check fails. Bank numbers are
 * checked against a per-country table of exact IBAN lengths and whole-value regexes, built once
 * when the class loads. generateHiddenIBANCode uses the same table to build a masked IBAN string.
 * Card numbers get a Luhn sum in validateField, while getCardType returns the index of the first
 * matching prefix pattern from a list it fills on first use. composeString fills '&' placeholders
 * in resource strings, and isValidResponse tests for a 2xx code.
 */
package es.solnobex.kidsitt.utils;

import android.util.Patterns;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import es.solnobex.kidsitt.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @description Create pattern rules to validate fields and input values
 */
public class Validator {

    /**
     * Keys looked up in the rulesMap passed to validateField. Only a key's presence picks the
     * check, and a value is read only under the password keys, where it is the security level.
     * validateField also accepts some literal aliases beside these, such as "mail", "pwd", "tel",
     * "url" and "bank".
     */
    public static final String NAME = "name";
    public static final String EMAIL = "email";
    public static final String URL = "URL";
    public static final String DOMAIN = "domain";
    public static final String PASSWORD = "password";
    public static final String NUMBER = "number";
    public static final String PHONE = "phone";
    public static final String BANK = "BANK";
    public static final String CREDIT_CARD = "CREDIT_CARD";
    public static final String PREFIX = "prefix";
    public static final String DATE = "date";

    /**
     * Result codes of validateField. Only CORRECT is visible outside the class, so callers compare
     * a result with it, and any other value means the field did not pass.
     */
    public static final int CORRECT = 1;
    private static final int INCORRECT = 0;
    /**
     * Returned instead of INCORRECT when there is nothing to check, or when a date cannot be
     * parsed as a number. Nothing to check means null text, a null or empty map, or no known key.
     */
    private static final int ERROR = -1;

    /**
     * Prefix patterns for getCardType, added on its first call while the list is empty. A
     * pattern's position in this list is the index getCardType returns, so reordering or inserting
     * entries changes the results callers see.
     */
    static ArrayList<String> cardTypes = new ArrayList<>();


    static {
        String ibanFormatsStr = "[\n" +
                "  {\n" +
                "    \"AD\": {\n" +
                "      \"IBANLength\": 24,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"AE\": {\n" +
                "      \"IBANLength\": 23,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"AL\": {\n" +
                "      \"IBANLength\": 28,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"AT\": {\n" +
                "      \"IBANLength\": 20,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"AZ\": {\n" +
                "      \"IBANLength\": 28,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"BA\": {\n" +
                "      \"IBANLength\": 20,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"BE\": {\n" +
                "      \"IBANLength\": 16,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"BG\": {\n" +
                "      \"IBANLength\": 22,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"BH\": {\n" +
                "      \"IBANLength\": 22,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"BR\": {\n" +
                "      \"IBANLength\": 29,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"BY\": {\n" +
                "      \"IBANLength\": 28,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"CH\": {\n" +
                "      \"IBANLength\": 21,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"CR\": {\n" +
                "      \"IBANLength\": 22,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"CY\": {\n" +
                "      \"IBANLength\": 28,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"CZ\": {\n" +
                "      \"IBANLength\": 24,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"DE\": {\n" +
                "      \"IBANLength\": 22,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"DK\": {\n" +
                "      \"IBANLength\": 18,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"DO\": {\n" +
                "      \"IBANLength\": 28,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"EE\": {\n" +
                "      \"IBANLength\": 20,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"ES\": {\n" +
                "      \"IBANLength\": 24,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"FI\": {\n" +
                "      \"IBANLength\": 18,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"FO\": {\n" +
                "      \"IBANLength\": 18,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"FR\": {\n" +
                "      \"IBANLength\": 27,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"GB\": {\n" +
                "      \"IBANLength\": 22,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"GE\": {\n" +
                "      \"IBANLength\": 22,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"GI\": {\n" +
                "      \"IBANLength\": 23,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"GL\": {\n" +
                "      \"IBANLength\": 18,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"GR\": {\n" +
                "      \"IBANLength\": 27,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"GT\": {\n" +
                "      \"IBANLength\": 28,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"HR\": {\n" +
                "      \"IBANLength\": 21,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"HU\": {\n" +
                "      \"IBANLength\": 28,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"IE\": {\n" +
                "      \"IBANLength\": 22,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"IL\": {\n" +
                "      \"IBANLength\": 23,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"IQ\": {\n" +
                "      \"IBANLength\": 23,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"IS\": {\n" +
                "      \"IBANLength\": 26,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"IT\": {\n" +
                "      \"IBANLength\": 27,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"JO\": {\n" +
                "      \"IBANLength\": 30,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"KW\": {\n" +
                "      \"IBANLength\": 30,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"KZ\": {\n" +
                "      \"IBANLength\": 20,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"LB\": {\n" +
                "      \"IBANLength\": 28,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"LC\": {\n" +
                "      \"IBANLength\": 32,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"LI\": {\n" +
                "      \"IBANLength\": 21,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"LT\": {\n" +
                "      \"IBANLength\": 20,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"LU\": {\n" +
                "      \"IBANLength\": 20,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"LV\": {\n" +
                "      \"IBANLength\": 21,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"MC\": {\n" +
                "      \"IBANLength\": 27,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"MD\": {\n" +
                "      \"IBANLength\": 24,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"ME\": {\n" +
                "      \"IBANLength\": 22,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"MK\": {\n" +
                "      \"IBANLength\": 19,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"MR\": {\n" +
                "      \"IBANLength\": 27,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"MT\": {\n" +
                "      \"IBANLength\": 31,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"MU\": {\n" +
                "      \"IBANLength\": 30,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"NL\": {\n" +
                "      \"IBANLength\": 18,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"NO\": {\n" +
                "      \"IBANLength\": 15,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"PK\": {\n" +
                "      \"IBANLength\": 24,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"PL\": {\n" +
                "      \"IBANLength\": 28,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"PS\": {\n" +
                "      \"IBANLength\": 29,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"PT\": {\n" +
                "      \"IBANLength\": 25,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"QA\": {\n" +
                "      \"IBANLength\": 29,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"RO\": {\n" +
                "      \"IBANLength\": 24,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"RS\": {\n" +
                "      \"IBANLength\": 22,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"SA\": {\n" +
                "      \"IBANLength\": 24,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"SC\": {\n" +
                "      \"IBANLength\": 31,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"SE\": {\n" +
                "      \"IBANLength\": 24,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"SI\": {\n" +
                "      \"IBANLength\": 19,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"SK\": {\n" +
                "      \"IBANLength\": 24,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"SM\": {\n" +
                "      \"IBANLength\": 27,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"ST\": {\n" +
                "      \"IBANLength\": 25,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"TL\": {\n" +
                "      \"IBANLength\": 23,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"TN\": {\n" +
                "      \"IBANLength\": 24,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"TR\": {\n" +
                "      \"IBANLength\": 26,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"UA\": {\n" +
                "      \"IBANLength\": 29,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"VG\": {\n" +
                "      \"IBANLength\": 24,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"XK\": {\n" +
                "      \"IBANLength\": 20,\n" +
                "      \"format\": \"reg\"\n" +
                "    }\n" +
                "  }\n" +
                "]";
        // The parsed result is not kept; the formats below are used instead
        try {
            new JSONArray(ibanFormatsStr);
        } catch (JSONException ignored) {
        }
    }



    /**
     * Default IBAN formats
     */
    private static final HashMap<String, IBANValidator> DEFAULT_FORMATS = new HashMap<>();
    static {
        // Each entry pairs a country code with the exact IBAN length and a regex that covers the
        // whole value, code included. For ES the regex is "ES" plus 22 digits, 24 characters,
        // equal to the length 24. The constructor throws on a bad code, a length outside 8 to 34,
        // or a regex that does not start with the code, so a wrong entry here fails class
        // initialisation with ExceptionInInitializerError.
        DEFAULT_FORMATS.put("AD", new IBANValidator("AD", 24, "AD\\d{10}[A-Z0-9]{12}"));
        DEFAULT_FORMATS.put("AE", new IBANValidator("AE", 23, "AE\\d{21}"));
        DEFAULT_FORMATS.put("AL", new IBANValidator("AL", 28, "AL\\d{10}[A-Z0-9]{16}"));
        DEFAULT_FORMATS.put("AT", new IBANValidator("AT", 20, "AT\\d{18}"));
        DEFAULT_FORMATS.put("AZ", new IBANValidator("AZ", 28, "AZ\\d{2}[A-Z]{4}[A-Z0-9]{20}"));
        DEFAULT_FORMATS.put("BA", new IBANValidator("BA", 20, "BA\\d{18}"));
        DEFAULT_FORMATS.put("BE", new IBANValidator("BE", 16, "BE\\d{14}"));
        DEFAULT_FORMATS.put("BG", new IBANValidator("BG", 22, "BG\\d{2}[A-Z]{4}\\d{6}[A-Z0-9]{8}"));
        DEFAULT_FORMATS.put("BH", new IBANValidator("BH", 22, "BH\\d{2}[A-Z]{4}[A-Z0-9]{14}"));
        // The regex parts add up to the table length: 2 letters + 25 digits + 1 letter + 1
        // character = 29.
        DEFAULT_FORMATS.put("BR", new IBANValidator("BR", 29, "BR\\d{25}[A-Z]{1}[A-Z0-9]{1}"));
        DEFAULT_FORMATS.put("BY", new IBANValidator("BY", 28, "BY\\d{2}[A-Z0-9]{4}\\d{4}[A-Z0-9]{16}"));
        DEFAULT_FORMATS.put("CH", new IBANValidator("CH", 21, "CH\\d{7}[A-Z0-9]{12}"));
        DEFAULT_FORMATS.put("CR", new IBANValidator("CR", 22, "CR\\d{20}"));
        DEFAULT_FORMATS.put("CY", new IBANValidator("CY", 28, "CY\\d{10}[A-Z0-9]{16}"));
        DEFAULT_FORMATS.put("CZ", new IBANValidator("CZ", 24, "CZ\\d{22}"));
        DEFAULT_FORMATS.put("DE", new IBANValidator("DE", 22, "DE\\d{20}"));
        DEFAULT_FORMATS.put("DK", new IBANValidator("DK", 18, "DK\\d{16}"));
        DEFAULT_FORMATS.put("DO", new IBANValidator("DO", 28, "DO\\d{2}[A-Z0-9]{4}\\d{20}"));
        DEFAULT_FORMATS.put("EE", new IBANValidator("EE", 20, "EE\\d{18}"));
        DEFAULT_FORMATS.put("ES", new IBANValidator("ES", 24, "ES\\d{22}"));
        DEFAULT_FORMATS.put("FI", new IBANValidator("FI", 18, "FI\\d{16}"));
        DEFAULT_FORMATS.put("FO", new IBANValidator("FO", 18, "FO\\d{16}"));
        DEFAULT_FORMATS.put("FR", new IBANValidator("FR", 27, "FR\\d{12}[A-Z0-9]{11}\\d{2}"));
        DEFAULT_FORMATS.put("GB", new IBANValidator("GB", 22, "GB\\d{2}[A-Z]{4}\\d{14}"));
        DEFAULT_FORMATS.put("GE", new IBANValidator("GE", 22, "GE\\d{2}[A-Z]{2}\\d{16}"));
        DEFAULT_FORMATS.put("GI", new IBANValidator("GI", 23, "GI\\d{2}[A-Z]{4}[A-Z0-9]{15}"));
        DEFAULT_FORMATS.put("GL", new IBANValidator("GL", 18, "GL\\d{16}"));
        DEFAULT_FORMATS.put("GR", new IBANValidator("GR", 27, "GR\\d{9}[A-Z0-9]{16}"));
        DEFAULT_FORMATS.put("GT", new IBANValidator("GT", 28, "GT\\d{2}[A-Z0-9]{24}"));
        DEFAULT_FORMATS.put("HR", new IBANValidator("HR", 21, "HR\\d{19}"));
        DEFAULT_FORMATS.put("HU", new IBANValidator("HU", 28, "HU\\d{26}"));
        DEFAULT_FORMATS.put("IE", new IBANValidator("IE", 22, "IE\\d{2}[A-Z]{4}\\d{14}"));
        DEFAULT_FORMATS.put("IL", new IBANValidator("IL", 23, "IL\\d{21}"));
        DEFAULT_FORMATS.put("IS", new IBANValidator("IS", 26, "IS\\d{24}"));
        DEFAULT_FORMATS.put("IT", new IBANValidator("IT", 27, "IT\\d{2}[A-Z]{1}\\d{10}[A-Z0-9]{12}"));
        DEFAULT_FORMATS.put("IQ", new IBANValidator("IQ", 23, "IQ\\d{2}[A-Z]{4}\\d{15}"));
        DEFAULT_FORMATS.put("JO", new IBANValidator("JO", 30, "JO\\d{2}[A-Z]{4}\\d{4}[A-Z0-9]{18}"));
        DEFAULT_FORMATS.put("KW", new IBANValidator("KW", 30, "KW\\d{2}[A-Z]{4}[A-Z0-9]{22}"));
        DEFAULT_FORMATS.put("KZ", new IBANValidator("KZ", 20, "KZ\\d{5}[A-Z0-9]{13}"));
        DEFAULT_FORMATS.put("LB", new IBANValidator("LB", 28, "LB\\d{6}[A-Z0-9]{20}"));
        DEFAULT_FORMATS.put("LC", new IBANValidator("LC", 32, "LC\\d{2}[A-Z]{4}[A-Z0-9]{24}"));
        DEFAULT_FORMATS.put("LI", new IBANValidator("LI", 21, "LI\\d{7}[A-Z0-9]{12}"));
        DEFAULT_FORMATS.put("LT", new IBANValidator("LT", 20, "LT\\d{18}"));
        DEFAULT_FORMATS.put("LU", new IBANValidator("LU", 20, "LU\\d{5}[A-Z0-9]{13}"));
        DEFAULT_FORMATS.put("LV", new IBANValidator("LV", 21, "LV\\d{2}[A-Z]{4}[A-Z0-9]{13}"));
        DEFAULT_FORMATS.put("MC", new IBANValidator("MC", 27, "MC\\d{12}[A-Z0-9]{11}\\d{2}"));
        DEFAULT_FORMATS.put("MD", new IBANValidator("MD", 24, "MD\\d{2}[A-Z0-9]{20}"));
        DEFAULT_FORMATS.put("ME", new IBANValidator("ME", 22, "ME\\d{20}"));
        DEFAULT_FORMATS.put("MK", new IBANValidator("MK", 19, "MK\\d{5}[A-Z0-9]{10}\\d{2}"));
        DEFAULT_FORMATS.put("MR", new IBANValidator("MR", 27, "MR\\d{25}"));
        DEFAULT_FORMATS.put("MT", new IBANValidator("MT", 31, "MT\\d{2}[A-Z]{4}\\d{5}[A-Z0-9]{18}"));
        // Here the parts are 2 + 2 + 4 + 19 + 3 = 30, and the last three characters must be
        // letters.
        DEFAULT_FORMATS.put("MU", new IBANValidator("MU", 30, "MU\\d{2}[A-Z]{4}\\d{19}[A-Z]{3}"));
        DEFAULT_FORMATS.put("NL", new IBANValidator("NL", 18, "NL\\d{2}[A-Z]{4}\\d{10}"));
        DEFAULT_FORMATS.put("NO", new IBANValidator("NO", 15, "NO\\d{13}"));
        DEFAULT_FORMATS.put("PK", new IBANValidator("PK", 24, "PK\\d{2}[A-Z]{4}[A-Z0-9]{16}"));
        DEFAULT_FORMATS.put("PL", new IBANValidator("PL", 28, "PL\\d{26}"));
        DEFAULT_FORMATS.put("PS", new IBANValidator("PS", 29, "PS\\d{2}[A-Z]{4}[A-Z0-9]{21}"));
        DEFAULT_FORMATS.put("PT", new IBANValidator("PT", 25, "PT\\d{23}"));
        DEFAULT_FORMATS.put("QA", new IBANValidator("QA", 29, "QA\\d{2}[A-Z]{4}[A-Z0-9]{21}"));
        DEFAULT_FORMATS.put("RO", new IBANValidator("RO", 24, "RO\\d{2}[A-Z]{4}[A-Z0-9]{16}"));
        DEFAULT_FORMATS.put("RS", new IBANValidator("RS", 22, "RS\\d{20}"));
        DEFAULT_FORMATS.put("SA", new IBANValidator("SA", 24, "SA\\d{4}[A-Z0-9]{18}"));
        DEFAULT_FORMATS.put("SC", new IBANValidator("SC", 31, "SC\\d{2}[A-Z]{4}\\d{20}[A-Z]{3}"));
        DEFAULT_FORMATS.put("SE", new IBANValidator("SE", 24, "SE\\d{22}"));
        DEFAULT_FORMATS.put("SI", new IBANValidator("SI", 19, "SI\\d{17}"));
        DEFAULT_FORMATS.put("SK", new IBANValidator("SK", 24, "SK\\d{22}"));
        DEFAULT_FORMATS.put("SM", new IBANValidator("SM", 27, "SM\\d{2}[A-Z]{1}\\d{10}[A-Z0-9]{12}"));
        DEFAULT_FORMATS.put("ST", new IBANValidator("ST", 25, "ST\\d{23}"));
        DEFAULT_FORMATS.put("TL", new IBANValidator("TL", 23, "TL\\d{21}"));
        DEFAULT_FORMATS.put("TN", new IBANValidator("TN", 24, "TN\\d{22}"));
        DEFAULT_FORMATS.put("TR", new IBANValidator("TR", 26, "TR\\d{8}[A-Z0-9]{16}"));
        DEFAULT_FORMATS.put("UA", new IBANValidator("UA", 29, "UA\\d{8}[A-Z0-9]{19}"));
        DEFAULT_FORMATS.put("VG", new IBANValidator("VG", 24, "VG\\d{2}[A-Z]{4}\\d{16}"));
        DEFAULT_FORMATS.put("XK", new IBANValidator("XK", 20, "XK\\d{18}"));
    }

    /**
     * IBAN Validator
     */
    private static class IBANValidator {

        /**
         * Bounds on lengthOfIBAN that the constructor enforces. validateField also rejects values
         * shorter than MIN_LEN before it reads the two-letter prefix, which keeps substring(0, 2)
         * in range.
         */
        private final static int MIN_LEN = 8;
        private final static int MAX_LEN = 34;

        /**
         * One country's rule: the map key, the exact length of the normalised value, and the regex
         * that validateField matches against the whole uppercased value with spaces removed.
         */
        final String countryCode;
        final int lengthOfIBAN;
        final String regexFormat;

        public IBANValidator(String countryCode, int lengthOfIBAN, String regexFormat) {
            // The length test comes first, so charAt(1) is reached only on a two-character code.
            // Character.isUpperCase also accepts upper-case letters outside A to Z.
            if (countryCode.length() != 2 || !Character.isUpperCase(countryCode.charAt(0)) || !Character.isUpperCase(countryCode.charAt(1))) {
                throw new IllegalArgumentException("Invalid country Code; must be exactly 2 upper-case characters");
            }
            if (lengthOfIBAN > MAX_LEN || lengthOfIBAN < MIN_LEN) {
                throw new IllegalArgumentException("Invalid length parameter, must be in range " + MIN_LEN + " to " + MAX_LEN + " inclusive: " + lengthOfIBAN);
            }
            // startsWith compares literal text, so the regex must begin with the plain country
            // letters, as every table entry does.
            if (!regexFormat.startsWith(countryCode)) {
                throw new IllegalArgumentException("countryCode '" + countryCode + "' does not agree with format: " + regexFormat);
            }
            this.countryCode = countryCode;
            this.lengthOfIBAN = lengthOfIBAN;
            this.regexFormat = regexFormat;
        }
    }


    /**
     * Runs the same checks with no View, so focus does not change and no Snackbar is shown. Only
     * the returned code reports the outcome.
     */
    public static Integer validateField(String text, HashMap<String, Object> rulesMap){
        return validateField(text, rulesMap, null);
    }


    /**
     * Only the first matching rule in the else-if chain runs, in the order name, number, email,
     * domain, URL, password, phone, bank, date, credit card. For example, a map holding both NAME
     * and EMAIL gets only the non-empty name check. Each failure shows at most one Snackbar, and
     * only when view is non-null.
     */
    public static Integer validateField(String text, HashMap<String, Object> rulesMap, View view){

        // This guard runs before any rule, so a null text never reaches the length or regex calls
        // below.
        if(text == null || rulesMap == null || rulesMap.isEmpty()){
            if (view != null) {
                Snackbar.make(view, R.string.error_no_text, Snackbar.LENGTH_LONG).show();
            }
            return ERROR;
        }
        // Focus moves to the view before any check runs, whether or not the value then passes.
        if(view != null)
            view.requestFocus();

        // Any text of length one or more passes, including whitespace only, so "  " returns
        // CORRECT.
        if(rulesMap.containsKey(NAME) || rulesMap.containsKey(NAME)){ // Check name or surname
            // Check is not empty
            if(text.length() > 0)
                return CORRECT;
            else{
                if(view != null)
                    Snackbar.make(view, R.string.error_no_name, Snackbar.LENGTH_LONG).show();
                return INCORRECT;
            }
        }else if(rulesMap.containsKey(NUMBER)){
            // Check is number, cannot contains spaces
            try{
                // parseInt accepts an optional leading sign, so "-42" passes. It rejects spaces,
                // decimals and anything outside the int range, such as "2147483648". Any exception
                // it throws is caught and returns INCORRECT.
                Integer.parseInt(text);
            }catch(Exception e){
                if(view != null)
                    Snackbar.make(view, R.string.error_invalid_number, Snackbar.LENGTH_LONG).show();
                return INCORRECT;
            }
            return CORRECT;

        }else if (rulesMap.containsKey(EMAIL) || rulesMap.containsKey(EMAIL) || rulesMap.containsKey("mail") || rulesMap.containsKey("e-mail") || rulesMap.containsKey("e mail")){
            // matches() requires the whole text to fit the Android email pattern, so leading or
            // trailing spaces make it fail.
            if(Patterns.EMAIL_ADDRESS.matcher(text).matches())
                return CORRECT;
            else{
                if(view != null)
                    Snackbar.make(view, R.string.error_invalid_email, Snackbar.LENGTH_LONG).show();
                return INCORRECT;
            }
        }else if (rulesMap.containsKey(DOMAIN) || rulesMap.containsKey("dominio") || rulesMap.containsKey("domain") || rulesMap.containsKey("web")){
            // The whole text is tested against Android's DOMAIN_NAME pattern.
            if(Patterns.DOMAIN_NAME.matcher(text).matches())
                return CORRECT;
            else{
                if(view != null)
                    Snackbar.make(view, R.string.error_invalid_domain, Snackbar.LENGTH_LONG).show();
                return INCORRECT;
            }
        }else if (rulesMap.containsKey(URL) || rulesMap.containsKey(URL) || rulesMap.containsKey("url")){
            // Both "URL" and lower-case "url" select this check, which matches the whole text
            // against Android's WEB_URL pattern.
            if(Patterns.WEB_URL.matcher(text).matches())
                return CORRECT;
            else{
                if(view != null)
                    Snackbar.make(view, R.string.error_invalid_url, Snackbar.LENGTH_LONG).show();
                return INCORRECT;
            }
        }else if (rulesMap.containsKey(PASSWORD) || rulesMap.containsKey(PASSWORD) || rulesMap.containsKey("pass") || rulesMap.containsKey("pwd")){
            // Missing security level falls back to the basic check
            Integer securityLevelValue = (Integer)(rulesMap.containsKey(PASSWORD) ? rulesMap.get(PASSWORD) : rulesMap.containsKey("pass") ? rulesMap.get("pass") : rulesMap.get("pwd"));
            // The level is read under the key that is given ("pass" and "pwd" too). Any other value
            // falls to the default branch. A value that is not an Integer throws
            // ClassCastException.
            int securityLevel = securityLevelValue != null ? securityLevelValue : 0;
            // Every case returns, so no branch falls into the next. None of the levels checks a
            // minimum length beyond the non-empty test.
            switch(securityLevel){
                case 0:
                default:
                    // Check is not empty
                    if(text.length() > 0)
                        return CORRECT;
                    else{
                        if(view != null)
                            Snackbar.make(view, R.string.error_password_short, Snackbar.LENGTH_LONG).show();
                        return INCORRECT;
                    }
                // Level 1 passes only when the text differs from both its upper-case and
                // lower-case forms. "aB" passes and "abc1" fails. Text with no letters, including
                // an empty string, equals both forms and fails.
                case 1:
                    // Check have upper and lower case
                    if(text.equals(text.toUpperCase()) || text.equals(text.toLowerCase())){
                        if(view != null)
                            Snackbar.make(view, R.string.error_password_upper_lower, Snackbar.LENGTH_LONG).show();
                        return INCORRECT;
                    }
                    return CORRECT;
                // Level 2 needs at least one ASCII letter of either case and at least one digit,
                // found anywhere in the text. "abc1" passes, while "abc" and "1234" fail.
                case 2:
                    // Check have at least one upper or lower case, and one number
                    if(! (Pattern.compile("[" + "A-Z" + "]|[" + "a-z" + "]").matcher(text).find() && Pattern.compile("[" + "0-9" + "]").matcher(text).find())){
                        if(view != null)
                            Snackbar.make(view, R.string.error_password_number, Snackbar.LENGTH_LONG).show();
                        return INCORRECT;
                    }
                    return CORRECT;
                // Level 3 needs one upper-case ASCII letter, one lower-case letter and one digit.
                // "Abc1" passes and "abc1" fails.
                case 3:
                    // Check have upper and lower case and number
                    if(! (Pattern.compile("[" + "A-Z" + "]").matcher(text).find() && Pattern.compile("[" + "a-z" + "]").matcher(text).find() && Pattern.compile("[" + "0-9" + "]").matcher(text).find() )){
                        if(view != null)
                            Snackbar.make(view, R.string.error_password_upper_lower_number, Snackbar.LENGTH_LONG).show();
                        return INCORRECT;
                    }
                    return CORRECT;
            }

        }else if (rulesMap.containsKey(PHONE) || rulesMap.containsKey(PHONE) || rulesMap.containsKey("telephone")  || rulesMap.containsKey("tel") ){
            // The whole text is matched with Android's PHONE pattern.
            if(Patterns.PHONE.matcher(text).matches())
                return CORRECT;
            else{
                if(view != null)
                    Snackbar.make(view, R.string.error_invalid_phone, Snackbar.LENGTH_LONG).show();
                return INCORRECT;
            }
        }else if(rulesMap.containsKey(BANK) || rulesMap.containsKey("bank")){ // Check bank account is a valid IBAN
            // Removes every run of whitespace and uppercases, so "es12 34" becomes "ES1234" and
            // lower-case input is accepted. All later IBAN checks use this value.
            String fieldValue = text.trim().replaceAll("\\s+","").toUpperCase();
            // A value made only of whitespace ends up empty and is reported here, before the
            // length check.
            if(fieldValue.length() == 0){
                if(view != null)
                    Snackbar.make(view, R.string.error_no_bank_number, Snackbar.LENGTH_SHORT).show();
                return INCORRECT;
            }
            // No table entry is shorter than MIN_LEN (8), so these values could never match. The
            // guard also keeps substring(0, 2) safe.
            if(fieldValue.length() < IBANValidator.MIN_LEN){
                if(view != null)
                    Snackbar.make(view, R.string.error_bank_number_short, Snackbar.LENGTH_SHORT).show();
                return INCORRECT;
            }
            // IBAN
            String countryCode = fieldValue.substring(0, 2);
            // The lookup uses the uppercased prefix. A code missing from DEFAULT_FORMATS, or a
            // prefix such as "12", leaves ibanValidator null and takes the error branch below.
            IBANValidator ibanValidator = DEFAULT_FORMATS.get(countryCode);

            if (!countryCode.matches("[a-zA-Z]{2}") || countryCode.length() > 2 || ibanValidator == null){
                if(view != null){
                    // The message resource has its first '&' replaced, through composeString, by
                    // the country code of the device's configured locale.
                    String countryIso = view.getContext().getResources().getConfiguration().locale.getCountry();
                    String message = view.getResources().getString(R.string.error_bank_incorrect_format_country);
                    String errorString = composeString(message, countryIso);
                    Snackbar.make(view, errorString, Snackbar.LENGTH_LONG).show();
                }
                // An unknown prefix returns INCORRECT even when no view is given.
                return INCORRECT;
            }else{
                // The normalised value must have exactly the table length. For DE that is 22, so
                // one extra or missing character fails here before the regex runs.
                if(fieldValue.length() != ibanValidator.lengthOfIBAN){
                    if(view != null)
                        Snackbar.make(view, R.string.error_bank_account_length, Snackbar.LENGTH_LONG).show();
                    return INCORRECT;
                }else{
                    // The regex must cover the whole value, and it is compiled from the table
                    // string on every call. For DE it requires "DE" followed by exactly 20 digits.
                    if(Pattern.compile(ibanValidator.regexFormat).matcher(fieldValue).matches())
                        return CORRECT;
                    else{
                        if(view != null)
                            Snackbar.make(view, R.string.error_bank_no_match, Snackbar.LENGTH_LONG).show();
                        return INCORRECT;
                    }
                }
            }

        }else if(rulesMap.containsKey(DATE) || rulesMap.containsKey("date")){
            // The text is parsed as a long and compared with Date.getTime(), which counts
            // milliseconds since the epoch.
            long dateValue;
            try{
                dateValue = Long.parseLong(text);
            }catch(NumberFormatException e){
                if(view != null)
                    Snackbar.make(view, R.string.error_date_number_format, Snackbar.LENGTH_SHORT).show();
                // Unlike the other checks, a non-numeric date returns ERROR rather than INCORRECT.
                return ERROR;
            }
            Date now = new Date();
            // Only a time strictly after the current moment passes. A value equal to the current
            // millisecond, or earlier, fails.
            if(dateValue > now.getTime()){
                return CORRECT;
            }else{
                if(view != null)
                    Snackbar.make(view, R.string.error_date_invalid, Snackbar.LENGTH_SHORT).show();
                return INCORRECT;
            }

        }else if(rulesMap.containsKey(CREDIT_CARD) || rulesMap.containsKey("credit card")){

            // Whitespace is removed as for bank numbers, so "4242 4242 4242 4242" becomes 16
            // digits before the checks.
            String fieldValue = text.trim().replaceAll("\\s+","").toUpperCase();
            // The value must contain at least one digit and nothing else: letters and other
            // symbols such as '-' get the format message.
            if(fieldValue.length() == 0 || !Pattern.compile("[" + "0-9" + "]").matcher(fieldValue).find() || Pattern.compile("[^" + "0-9" + "]").matcher(fieldValue).find()){
                if(view != null)
                    Snackbar.make(view, R.string.error_credit_cart_format, Snackbar.LENGTH_SHORT).show();
                return INCORRECT;
            }
            // This is a Luhn sum run from the leftmost digit. Every second digit counted from the
            // rightmost one is doubled, so the first digit is doubled when the count is even. For
            // example, "4242424242424242" gives doubled 4s (8 each) and 2s, for a sum of 80, which
            // is valid.
            boolean shouldDouble = fieldValue.length() % 2 == 0;
            int sum = 0;
            for (char c: fieldValue.toCharArray())
            {
                // At this point each character is a single ASCII digit, so parseInt gives 0 to 9.
                int digitNumber = Integer.parseInt("" + c);
                if (shouldDouble) {
                    digitNumber *= 2;
                    // Add number biger than 10 splitted in units digit
                    if (digitNumber > 9) {
                        // For a doubled digit above 9, this equals the sum of its two digits. For
                        // example, 7 doubles to 14, and 14 % 10 + 1 = 5 = 1 + 4. The largest case,
                        // 9, doubles to 18 and gives 9.
                        digitNumber = digitNumber % 10 + 1;
                    }
                }
                // Accumulate number to global sum
                sum += digitNumber;
                // Changes the boolean true/false
                shouldDouble = !shouldDouble;
            }
            // Check sum is multiple of 10
            if(sum % 10 == 0){
                return CORRECT;
            }

            // Reached when the digit sum is not a multiple of 10. For example, "4242424242424241"
            // sums to 79 because its last digit is not doubled.
            if(view != null)
                Snackbar.make(view, R.string.error_credit_cart_invalid, Snackbar.LENGTH_SHORT).show();
            return INCORRECT;
        }
        // The map has no known key, so ERROR is returned without any Snackbar, though focus was
        // already requested above.
        return ERROR;
    }

    /**
     * @description aux function to procees an R.string element without args and with several && char
     */
    public static String composeString(CharSequence baseString, String[] args){
        // Converts the CharSequence, such as text read from a resource, and passes it to the
        // String varargs version.
        return composeString(baseString.toString(), args);
    }

    /**
     * @description aux function to procees an R.string element without args and with several && char
     */
    public static String composeString(CharSequence baseString, String args){
        // Single-argument form for a CharSequence. It goes through the String, String overload,
        // which wraps the argument in an array.
        return composeString(baseString.toString(), args);
    }

    /**
     * @description procees a String with one & char to replace with the args
     */
    public static String composeString(String baseString, String args){
        // Wrapping the one argument means the varargs version replaces only the first '&'.
        return composeString(baseString, new String[]{args});
    }

    /**
     * @description procees an R.string element without args and with several && char to replace with args array
     */
    public static String composeString(String baseString, String... args){
        // Each argument replaces the leftmost remaining '&', in order, so "& of &" with "a" and
        // "b" gives "a of b". Extra arguments change nothing once no '&' is left, and any unused
        // '&' stays in the result. replaceFirst reads the argument as a regex replacement, so a
        // '$' or '\' in it is treated as group or escape syntax, not literal text.
        for(String arg : args){
            baseString = baseString.replaceFirst("&",arg);
        }
        return baseString;
    }

    public static Integer getCardType(String cardNumber){
        // The list is filled only while it is empty, so the patterns are added once per process.
        // Each call still compiles them afresh.
        if(cardTypes.size() == 0){
            cardTypes.add("^4[0-9]{6,}");
            cardTypes.add("^5[1-5][0-9]{5,}|222[1-9][0-9]{3,}|22[3-9][0-9]{4,}|2[3-6][0-9]{5,}|27[01][0-9]{4,}|2720[0-9]{3,}");
            cardTypes.add("^3[47][0-9]{5,}");
            cardTypes.add("^3(?:0[0-5]|[68][0-9])[0-9]{4,}");
            cardTypes.add("^6(?:011|5[0-9]{2})[0-9]{3,}");
            cardTypes.add("^(?:2131|1800|35[0-9]{3})[0-9]{3,}"); // JCB
        }
        // Stays -1 when no pattern matches.
        int cardIndex = -1;
        for(int i = 0; i< cardTypes.size(); i++){
            String credtiCardPatern = cardTypes.get(i);
            Pattern pattern = Pattern.compile(credtiCardPatern);
            Matcher matcher = pattern.matcher(cardNumber);
            // find() searches the whole input, and the loop stops at the first pattern that
            // matches, in list order. For example, "4111111", a 4 followed by six digits, returns
            // 0, while "411111" is one digit short of that pattern.
            if (matcher.find()) {
                cardIndex = i;
                break; // exit loop since a match was found
            }
        }
        return cardIndex;
    }

    /**
     * @return ok for code 2XX
     */
    public static boolean isValidResponse(int responseCode){
        // Covers 200 to 299 inclusive, so 299 gives true and 300 gives false.
        return responseCode >= 200 && responseCode < 300;
    }

    /**
     * @description generate masked IBAN code showing only the last characters taken from last4
     */
    public static String generateHiddenIBANCode(String countryCode, String last4){
        // A country with no entry, or a last4 shorter than 4 characters, throws. That is
        // caught, and the method returns an empty string.
        try {
            // An unknown code leaves ibanValidator null, and the NullPointerException on the next
            // use lands in the catch below.
            IBANValidator ibanValidator = DEFAULT_FORMATS.get(countryCode);
            StringBuilder ibanCodeBuilder = new StringBuilder();
            ibanCodeBuilder.append(ibanValidator.countryCode);
            int j = 0;
            // Counts the characters after the country code, for example 24 - 2 = 22 for ES.
            int realCodeLen = ibanValidator.lengthOfIBAN - ibanValidator.countryCode.length();
            for (int i = 0; i < realCodeLen; i++) {
                String separator = "";
                // A space goes before each position whose place in the full IBAN is a multiple of
                // 4, counting the country code, so groups of four run across the whole value. ES
                // with last4 "1234" gives "ES** **** **** **** **** 1234". NO, with length 15,
                // gives "NO** **** ***1 234".
                if (i != 0 && (i + ibanValidator.countryCode.length()) % 4 == 0) {
                    separator = " ";
                }
                // Use * to mask every code value except the last 4
                char codeChar = '*';
                // The last 4 positions take last4's first 4 characters in order, so
                // last4 should hold the visible tail. Any further characters are ignored.
                if (i >= (realCodeLen - 4)) {
                    codeChar = last4.charAt(j++); // j is incremented here after using position
                }
                ibanCodeBuilder.append(separator).append(codeChar);
            }
            return ibanCodeBuilder.toString();
        } catch (Exception e) {
            // The stack trace is printed before the empty string is returned, so callers see only
            // the empty result.
            e.printStackTrace();
            return "";
        }
    }



}
