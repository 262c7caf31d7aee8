/*
 * Lists three touch states, None, Move and Grow, with no behavior.
 */
package com.talrivel.survey.client.android.tianan.userauth;

enum TouchMode {

    None, Move, Grow;

}
