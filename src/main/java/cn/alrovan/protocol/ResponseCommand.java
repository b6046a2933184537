/*
 * A Cmd with no request name, used to pass a reply map on to a receiver.
 */
package cn.alrovan.protocol;

public class ResponseCommand extends Cmd {
}
