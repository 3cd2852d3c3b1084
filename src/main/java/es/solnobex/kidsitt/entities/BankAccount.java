package es.solnobex.kidsitt.entities;

/**
 * A sitter's bank account: account_number is sent, the rest comes back (last4 is the tail of
 * the number).
 */
public class BankAccount {

    /**
     * Only this field is written by the app. The other three have only getters and are filled by
     * Gson from the response.
     */
    private String account_number;
    private String bank_name;
    private String country;
    private String last4;

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getCountry() {
        return country;
    }

    public String getLast4() {
        return last4;
    }
}
