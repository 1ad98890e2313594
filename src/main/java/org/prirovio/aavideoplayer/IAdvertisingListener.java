/*
 * One argument-free callback, so a listener learns only that a click happened.
 */
package org.prirovio.aavideoplayer;

/**
 * 広告のクリックを受け取るリスナー
 */
public interface IAdvertisingListener {
    void onClick();
}
