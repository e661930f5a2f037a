package com.velvenia.storagedrawers.core.inventory;

import javax.annotation.Nonnull;

/** The outcome of a deposit and the count of items it moved. */
public record DepositResult(@Nonnull DepositOutcome outcome, int count) {
}
