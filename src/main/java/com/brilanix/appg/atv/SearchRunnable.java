/*
 * Wraps one search query so the search can be handed around and run later as a Runnable.
 */
package com.brilanix.appg.atv;

/**
 * Starts the search for an entered number.
 *
 */
final class SearchRunnable implements Runnable
{
    final AtvCall call;
    String query = "";
    String previousQuery = "";

    public SearchRunnable(AtvCall call, String query, String previousQuery)
    {
        this.call = call;
        this.query = query;
        this.previousQuery = previousQuery;
    }

    /**
     * Passes only the stored query to the call's updateSearchList.
     */
    public final void run()
    {
    	call.updateSearchList(query);
    }
}
