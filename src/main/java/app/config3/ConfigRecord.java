/*
 * Mutable record of a named configuration value with a timestamp and status.
 */
package app.config3;

import java.sql.Timestamp;

public class ConfigRecord {
    public String name;
    public String value;
    public Timestamp timestamp;
    public String status;

}
