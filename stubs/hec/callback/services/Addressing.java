/*
 * Stand-in for the maker's hec.callback.services.Addressing, which no package registry serves;
 * hec.security only names the type.
 */
package hec.callback.services;

public class Addressing
{
}
