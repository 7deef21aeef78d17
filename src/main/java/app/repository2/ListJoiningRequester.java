package app.repository2;

import app.coroutine.ApiRepository;
import app.coroutine.HttpClient;

import collect.q_2;

import hx.x_2;

import java.util.List;

public final class ListJoiningRequester implements ListSource {
    public final HttpClient source;

    public ListJoiningRequester(final HttpClient source) {
        this.source = source;
    }

    // Joins the list into a comma separated value without the surrounding brackets.
    public final Object fetchItems(final String s, final String s2, final List list, final hu.c_2 continuation) {
        // source must be an ApiRepository or the cast throws. If the string form is "[a, b]", the
        // third argument becomes "a, b".
        return ((ApiRepository)this.source).requestTriple(s, s2, x_2.R(x_2.R(q_2.h0(list).toString(), "[", ""), "]", ""), continuation);
    }
}
