package com.bellavia.shaadicardmaker.constants.types;

/**
 * The page part of a shared link: a shared template or a shared card.
 */
public enum SharePage {
    share_template,
    share_card
}
