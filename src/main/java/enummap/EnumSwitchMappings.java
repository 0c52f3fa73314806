/*
 * Builds two static int tables once, at class load, that turn an enum ordinal into a case number
 * from 1 to 7: the first for SeatType, the second for InventoryType. Each array is sized by
 * values().length, and any slot that is not written stays 0.
 */
package enummap;

/**
 * Switch tables for {@link SeatType} and {@link InventoryType}.
 */
public abstract class EnumSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // SeatType needs at least seven constants. With a shorter values(), a store below throws
        // ArrayIndexOutOfBoundsException, which the catches do not handle.
        int[] seatMapping = new int[SeatType.values().length];
        // If the constant access raises NoSuchFieldError, only this assignment is skipped and its
        // slot stays 0.
        try {
            SeatType seatType = SeatType.W_SEAT;
            // Seat ordinals 0 to 6 map in order to 1 to 7; for example, ordinal 2 gives 3.
            seatMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SeatType seatType = SeatType.W_SEAT;
            seatMapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SeatType seatType = SeatType.W_SEAT;
            seatMapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SeatType seatType = SeatType.W_SEAT;
            seatMapping[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            SeatType seatType = SeatType.W_SEAT;
            seatMapping[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            SeatType seatType = SeatType.W_SEAT;
            seatMapping[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            SeatType seatType = SeatType.W_SEAT;
            seatMapping[6] = 7;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = seatMapping;
        // InventoryType also needs at least seven constants, for the same reason as the seat
        // table.
        int[] inventoryMapping = new int[InventoryType.values().length];
        try {
            InventoryType inventoryType = InventoryType.APP;
            inventoryMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            InventoryType inventoryType = InventoryType.APP;
            inventoryMapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            InventoryType inventoryType = InventoryType.APP;
            inventoryMapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            InventoryType inventoryType = InventoryType.APP;
            // Ordinals 3 and 4 are crossed: ordinal 4 maps to 4 here and ordinal 3 maps to 5
            // below. Every other ordinal maps to itself plus one.
            inventoryMapping[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            InventoryType inventoryType = InventoryType.APP;
            inventoryMapping[3] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            InventoryType inventoryType = InventoryType.APP;
            inventoryMapping[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            InventoryType inventoryType = InventoryType.APP;
            inventoryMapping[6] = 7;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = inventoryMapping;
    }
}
