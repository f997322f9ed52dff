/*
 * Binds the Category enum to the EnumUserType persistence type by passing its class.
 */
package com.hp.systinet.security.bulk.report;

import com.hp.systinet.persistence.dao.hibernate.type.EnumUserType;

public class CategoryHbm extends EnumUserType<Category> {

    public CategoryHbm() {
        super(Category.class);
    }

}
