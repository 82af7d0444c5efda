/*
 * Subclass of BaseApiErreurs adding only a fixed serialVersionUID and three constructors that
 * forward their arguments unchanged to super.
 */
package fr.pelneno.hibernate;

import fr.pelneno.hibernate.base.BaseApiErreurs;


public class ApiErreurs extends BaseApiErreurs {

	private static final long serialVersionUID = 1L;

    public ApiErreurs () {
		super();
    }

    public ApiErreurs (Integer id) {
		super(id);
    }

    public ApiErreurs (Integer id, String numhexa, String description) {
		super(id, numhexa, description);
    }


}
