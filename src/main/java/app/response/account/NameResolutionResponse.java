/*
 * Encodes and decodes a name-resolution result. One flag byte packs the risk level, the
 * unregistered marker and the vicinity status, and the name and network strings follow it.
 * readFrom and writeTo share this bit layout, and readFrom rejects codes that match no enum
 * constant.
 */
package app.response.account;

import app.codes.RiskLevel;
import app.codes.VicinityStatus;
import app.config.CommonUtils;
import app.model.BcdBuffer;

import java.util.Arrays;

public class NameResolutionResponse extends AccountResponseBase {
  public VicinityStatus vicinity;
  public boolean unregistered;
  public RiskLevel blockRisk;

  public String name, network;

  /**
   * Bit 2 and bits 6 and 7 are not read. For example, 0x1A gives risk code 2, sets unregistered
   * through bit 3, and gives vicinity (0x10 >> 4) = 1. The strings are read only after both codes
   * resolve. An unknown risk code throws RiskLevel.LOOKUP_ERROR. An unknown vicinity code throws
   * VicinityStatus.LOOKUP_ERROR, with blockRisk and unregistered already set by then.
   */
  public void readFrom(BcdBuffer from) {
    byte flags = from.readByte();
    // low two bits carry the risk level, bits 4-5 the vicinity status
    int riskCode = flags & 0b0000_0011;
    for (RiskLevel level : RiskLevel.values()) {
      if (level.code == riskCode) {
        blockRisk = level;
        unregistered = (flags & 0b0000_1000) != 0;
        int vicinityCode = (flags & 0b0011_0000) >> 4;
        for (VicinityStatus status : VicinityStatus.values()) {
          if (status.code == vicinityCode) {
            vicinity = status;
            name = from.readString();
            network = from.readString();
            return;
          }
        }
        throw VicinityStatus.LOOKUP_ERROR;
      }
    }
    throw RiskLevel.LOOKUP_ERROR;
  }

  /**
   * Each code is masked to its own bit field, so a code above 3 loses its high bits instead of
   * spilling into the other fields. blockRisk and vicinity must be non-null, as validate requires.
   */
  public BcdBuffer writeTo(BcdBuffer buffer) {
    int mask = 0;
    mask |= (blockRisk.code & 0b0000_0011);
    if (unregistered) mask |= 0b0000_1000;
    mask |= ((vicinity.code << 4) & 0b0011_0000);
    byte flags = (byte) (mask & 0xFF);

    buffer.buffer.put(flags);
    buffer.writeString(name);
    buffer.writeString(network);

    return buffer;
  }

  /**
   * Names are not checked, so null name or network values reach writeString as they are.
   */
  public void validate() {
    if (vicinity == null || blockRisk == null)
      throw new IllegalStateException("Vicinity and BlockRisk statuses are mandatory");
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o != null && getClass() == o.getClass()) {
      NameResolutionResponse that = (NameResolutionResponse) o;
      return unregistered == that.unregistered
          && vicinity == that.vicinity
          && blockRisk == that.blockRisk
          && CommonUtils.safeEquals(name, that.name)
          && CommonUtils.safeEquals(network, that.network);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] { vicinity, unregistered, blockRisk, name, network });
  }

  @Override
  public String toString() {
    return "NameResolutionResponse: {" +
        "vicinity: " + vicinity +
        ", unregistered: " + unregistered +
        ", blockRisk: " + blockRisk +
        ", name: '" + name + '\'' +
        ", network: '" + network + '\'' +
        "} " + "AdditionalResponseElement{}";
  }
}
