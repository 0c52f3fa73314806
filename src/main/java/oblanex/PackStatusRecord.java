/*
 * Session event carrying a pack's status, size, pack name and slice id as final fields, while the
 * error code and name go to the SessionEvent base.
 */
package oblanex;

public final class PackStatusRecord extends SessionEvent {

    public final int status;
    public final long size;
    public final String packName;
    public final String sliceId;

    public PackStatusRecord(
            String name,
            String packName,
            String sliceId,
            int errorCode,
            long size,
            int status) {
        super(errorCode, name);

        this.status = status;
        this.size = size;
        this.packName = packName;
        this.sliceId = sliceId;
    }
}
