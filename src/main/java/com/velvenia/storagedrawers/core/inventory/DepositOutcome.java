package com.velvenia.storagedrawers.core.inventory;

/** How a deposit into a drawer ended. */
public enum DepositOutcome {
    /** Items were moved into the drawer. */
    DEPOSITED,
    /** No matching items were found to move. */
    FAILED,
    /** The drawer is locked to another item. */
    LOCKED,
    /** The drawer holds another item. */
    HOLDING_OTHER,
    /** Same item, but not the stored variant (durability or metadata differ). */
    VARIANT,
    /** The item carries block contents, such as a filled drawer. */
    NESTED,
    /** The item carries per-instance state and stateful items are not allowed. */
    STATEFUL,
    /** The drawer has no room left. */
    FULL
}
