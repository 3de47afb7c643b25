/*
 * Final class with no fields, so it carries no data.
 */
package com.bellavia.shaadicardmaker.ui.home.dashboard.model;

public final class HomeNotification {
}
