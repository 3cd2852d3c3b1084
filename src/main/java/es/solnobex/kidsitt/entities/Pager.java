package es.solnobex.kidsitt.entities;

import java.util.List;

/**
 * One page of a paged list: next is the next page's URL, null on the last page.
 */
public class Pager<T> {

    private String next;
    /**
     * Gson leaves this null if the response has no results key.
     */
    private List<T> results;

    public String getNext() {
        return next;
    }

    public List<T> getResults() {
        return results;
    }
}
