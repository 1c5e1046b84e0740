/*
 * Stand-in for the maker's hec.data.authorization.UserGroupList, which no package registry
 * serves; hec.security only names the type.
 */
package hec.data.authorization;

public class UserGroupList
{
}
