/*
 * The event collector that ObjectFactory creates and hands out through GetEventCollector.
 */
package norvatec.entity;

public class EventCollector
{
}
