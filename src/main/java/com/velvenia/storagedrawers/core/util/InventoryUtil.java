package com.velvenia.storagedrawers.core.util;

import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;
import com.hypixel.hytale.server.core.inventory.transaction.ItemStackSlotTransaction;
import com.hypixel.hytale.server.core.inventory.transaction.ItemStackTransaction;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import org.bson.BsonDocument;

/** Stateless helpers for inventory mechanics: matching, partial removal, metadata checks. */
public final class InventoryUtil {

  private InventoryUtil() {}

  /** Rounds a durability value to 2 decimals so tiny float differences don't split a stack. */
  public static double roundDurability(double value) {
    // Math.round yields a long, and dividing by 100.0 brings it back to two decimals, e.g. 0.987
    // becomes 98.7, then 99, then 0.99.
    return Math.round(value * 100.0) / 100.0;
  }

  /**
   * True when two stacks are the same stackable variant. Durability is rounded (except on
   * unbreakable items) before comparing, because {@code isStackableWith} treats any differing
   * durability as a different variant.
   */
  public static boolean sameVariant(ItemStack a, ItemStack b) {
    // Unbreakable items are compared with their durability as is; all others are rounded first so
    // near-equal wear still stacks.
    ItemStack na = a.isUnbreakable() ? a : a.withDurability(roundDurability(a.getDurability()));
    ItemStack nb = b.isUnbreakable() ? b : b.withDurability(roundDurability(b.getDurability()));
    return na.isStackableWith(nb);
  }

  /**
   * Removes up to {@code amount} items matching {@code matcher}, taking from the held slot of
   * {@code heldContainer} first (when that slot is in range), then from {@code inventory}.
   * Returns the count removed.
   */
  public static int removeMatchingHeldFirst(
      ItemContainer inventory,
      @Nullable ItemContainer heldContainer,
      short heldSlot,
      Predicate<ItemStack> matcher,
      int amount) {
    int removed = 0;
    // A negative or too-large held slot skips the held container entirely, and everything is then
    // taken from inventory.
    if (heldContainer != null && heldSlot >= 0 && heldSlot < heldContainer.getCapacity()) {
      removed += removeSlotMatching(heldContainer, heldSlot, matcher, amount);
    }
    // Only the shortfall is asked of inventory, so the total never goes above amount.
    if (removed < amount) {
      removed += removeMatching(inventory, matcher, amount - removed);
    }
    return removed;
  }

  /**
   * Removes up to {@code amount} items from a single slot if its stack matches. Returns how many
   * were actually taken, based on the slot's quantity before and after the transaction.
   */
  private static int removeSlotMatching(
      ItemContainer container, short slot, Predicate<ItemStack> matcher, int amount) {
    ItemStack slotStack = container.getItemStack(slot);
    if (ItemStack.isEmpty(slotStack)) return 0;
    if (!matcher.test(slotStack)) return 0;
    // Clamped to the slot's quantity so the request never asks for more than the slot holds.
    int take = Math.min(amount, slotStack.getQuantity());
    ItemStackSlotTransaction tx = container.removeItemStackFromSlot(slot, take, false, true);
    if (!tx.succeeded()) return 0;
    ItemStack before = tx.getSlotBefore();
    ItemStack after = tx.getSlotAfter();
    int beforeQty = before != null ? before.getQuantity() : 0;
    int afterQty = (after == null || after.isEmpty()) ? 0 : after.getQuantity();
    // Counts the real change from the slot's quantities (before 10, after 4 gives 6) rather than
    // trusting take; a slot that did not shrink counts as 0.
    return Math.max(0, beforeQty - afterQty);
  }

  /** Removes up to {@code amount} matching items from the container. Returns how many were taken. */
  public static int removeMatching(ItemContainer container, Predicate<ItemStack> matcher, int amount) {
    int removed = 0;
    // Scans slots in order and stops once amount is reached; an amount of 0 or less removes
    // nothing.
    for (short slot = 0; slot < container.getCapacity() && removed < amount; slot++) {
      ItemStack stack = container.getItemStack(slot);
      if (ItemStack.isEmpty(stack) || !matcher.test(stack)) continue;
      int take = Math.min(amount - removed, stack.getQuantity());
      ItemStackSlotTransaction tx = container.removeItemStackFromSlot(slot, take, false, true);
      // A failed transaction leaves removed unchanged, and scanning goes on to the next slot.
      if (tx.succeeded()) {
        ItemStack before = tx.getSlotBefore();
        ItemStack after = tx.getSlotAfter();
        int beforeQty = before != null ? before.getQuantity() : 0;
        int afterQty = (after == null || after.isEmpty()) ? 0 : after.getQuantity();
        removed += Math.max(0, beforeQty - afterQty);
      }
    }
    return removed;
  }

  /**
   * True when an ItemStack carries state that a single-slot drawer cannot store losslessly:
   * per-instance metadata or a worn tool/armor. Plain fresh stacks are safe to store.
   */
  public static boolean isStateful(ItemStack stack) {
    if (stack.getMetadata() != null) return true;
    // Worn means durability below max, e.g. 80 of 100; unbreakable items never count as worn.
    return !stack.isUnbreakable() && stack.getDurability() < stack.getMaxDurability();
  }

  /** True when the stack's metadata holds block data (a {@code BlockHolder} entry). */
  public static boolean holdsBlockData(ItemStack stack) {
    BsonDocument meta = stack.getMetadata();
    return meta != null && meta.containsKey("BlockHolder");
  }

  /** Amount actually transferred for a transaction attempted with {@code requested} items. */
  public static int transferred(ItemStackTransaction tx, int requested) {
    ItemStack remainder = tx.getRemainder();
    // No remainder means every requested item moved; otherwise 64 requested with 14 left over
    // gives 50.
    if (remainder == null || remainder.isEmpty()) return requested;
    return requested - remainder.getQuantity();
  }
}
