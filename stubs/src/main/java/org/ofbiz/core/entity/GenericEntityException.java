// Stand-in for the entity engine's exception of a failed read or write.
package org.ofbiz.core.entity;

/**
 * Has no message or cause constructors here, unlike the entity engine's exception.
 */
public class GenericEntityException extends Exception
{
}
