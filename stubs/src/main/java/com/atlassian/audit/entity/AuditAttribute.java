// Stand-in for the host's audit attribute: a name (an i18n key) and a value.
package com.atlassian.audit.entity;

public record AuditAttribute(String nameI18nKey, String value)
{
    public static Builder fromI18nKeys(final String nameI18nKey, final String value)
    {
        return new Builder(nameI18nKey, value);
    }

    public record Builder(String nameI18nKey, String value)
    {
        public AuditAttribute build()
        {
            return new AuditAttribute(nameI18nKey, value);
        }
    }
}
