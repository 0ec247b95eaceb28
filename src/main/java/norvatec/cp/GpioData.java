/*
 * The GPIO byte written to a controller.
 */
package norvatec.cp;

public class GpioData
{
    public byte Data;
}
