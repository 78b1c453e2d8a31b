/*
 * Base of every stored document. Its audit fields are those of BaseDTO, stored as they are: the
 * queries filter on the stored field "activo", and a soft delete keeps the document with activo
 * false and eliminado true.
 */
package com.zalvelio.core.documents;

import com.zalvelio.core.models.dtos.BaseDTO;

public class BaseDocument extends BaseDTO {

	private static final long serialVersionUID = -6120548331786412057L;

}
