/*
 * Binds the Severity enum to the EnumUserType persistence type by passing its class.
 */
package com.hp.systinet.security.bulk.report;

import com.hp.systinet.persistence.dao.hibernate.type.EnumUserType;

public class SeverityHbm extends EnumUserType<Severity> {

    public SeverityHbm() {
        super(Severity.class);
    }


}
