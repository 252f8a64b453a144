package org.zentatro.zentatro;

/**
 * One search/replacement pair of Util.replace(String, String[]), with the place
 * where 'search' next stands in 'origStr' ('indexOf', -1 when it stands nowhere further).
 */
class SearchAndReplacePair {
    String origStr;
    String search;
    String replace;
    int length;
    int indexOf;

    public SearchAndReplacePair(String origStr, String search, String replace) {
        this.origStr = origStr;
        this.search = search;
        this.replace = replace;
        this.length = search.length();
        this.indexOf = origStr.indexOf(search);
    }

    /**
     * Move 'indexOf' on to the first place at or after 'currIndex' where 'search' stands.
     */
    public void findNext(int currIndex) {
        // Search again only when the stored match lies before currIndex. Once it is -1, no later
        // match exists, so it stays -1.
        if (indexOf != -1 && indexOf < currIndex)
            indexOf = origStr.indexOf(search, currIndex);
    }
}
