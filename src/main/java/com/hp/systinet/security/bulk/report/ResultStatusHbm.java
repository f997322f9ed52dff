/*
 * Binds the ResultStatus enum to the EnumUserType persistence type by passing its class.
 */
package com.hp.systinet.security.bulk.report;

import com.hp.systinet.persistence.dao.hibernate.type.EnumUserType;

public class ResultStatusHbm extends EnumUserType<ResultStatus> {

    public ResultStatusHbm() {
        super(ResultStatus.class);
    }


}
