/*
 * Builds lists of Option objects from stored documents; each DTO becomes an Option whose label,
 * value and active flag are read by property name through getPropertyValue. options() reads every
 * document, while optionsByFilter takes its documents from the beforeOptions(F) hook, which
 * returns an empty list by default. Both paths pass through createOptionsList, which can prepend a
 * default option, drop inactive entries and sort by label, and then through afterOptions, which
 * can replace the list.
 */
package com.zalvelio.core.mongo.service;

import com.zalvelio.core.documents.BaseDocument;
import com.zalvelio.core.enumerations.ErrorResponseEnum;
import com.zalvelio.core.exceptions.GlobalException;
import com.zalvelio.core.mappers.BaseMapper;
import com.zalvelio.core.models.Option;
import com.zalvelio.core.models.dtos.BaseDTO;
import com.zalvelio.core.mongo.utils.MongoUtils;
import com.zalvelio.core.services.CommonElementsService;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.springframework.data.repository.CrudRepository;

public interface MongoOptionService<D extends BaseDTO, T, F, E extends BaseDocument>
    extends CommonElementsService, MongoUtils {

  /**
   * Property used for the label; a comma-separated value such as "nombre,apellido" joins several
   * properties with spaces.
   */
  default String getColumnName() {
    return "nombre";
  }

  default String getColumnId() {
    return "id";
  }

  default String getColumnActive() {
    return "activo";
  }

  /**
   * Returned as a wrapper; createOptionsList treats null as false.
   */
  default Boolean getFilterByActive() {
    return false;
  }

  CrudRepository<E, String> getCrudRepository();

  BaseMapper<D, E> getMapperService();

  default List<D> parser(List<E> document) {
    return getMapperService().documentListToDtoList(document);
  }

  default boolean configureDefaultOption() {
    return false;
  }

  /**
   * The default option has a null value and is marked active.
   */
  default Option<T> getDefaultOption() {
    Option<T> opcion = new Option<>();
    opcion.setValue(null);
    opcion.setLabel("Limpiar campo...");
    opcion.setActive(true);
    return opcion;
  }

  default void beforeOptions() throws GlobalException {
    getLogger().trace("beforeOptions, Sin implementar aun");
  }

  /**
   * Override this to supply the documents for optionsByFilter; the default empty list leaves only
   * the default option, if one is configured.
   */
  default List<E> beforeOptions(F id) throws GlobalException {
    getLogger().trace("beforeOptions, Sin implementar aun");
    return new ArrayList<>();
  }

  default List<Option<T>> afterOptions(List<Option<T>> input) throws GlobalException {
    return input;
  }

  default List<Option<T>> options() throws GlobalException {
    beforeOptions();
    // Every document is loaded; the active filter is applied only afterwards, to the built
    // options.
    Iterable<E> all = getCrudRepository().findAll();
    List<D> data = parser(StreamSupport.stream(all.spliterator(), false).toList());
    List<Option<T>> options = createOptionsList(data);
    options = afterOptions(options);
    return options;
  }

  default List<Option<T>> optionsByFilter(F filter) throws GlobalException {
    List<E> data = beforeOptions(filter);
    List<Option<T>> options = createOptionsList(parser(data));
    options = afterOptions(options);
    return options;
  }

  default List<Option<T>> createOptionsList(Iterable<D> data) throws GlobalException {
    List<Option<T>> options = new ArrayList<>();
    // The default option goes into the outer list, outside the filtering and sorting, so it always
    // stays first.
    if (configureDefaultOption()) {
      options.add(getDefaultOption());
    }
    try {
      List<Option<T>> optionsLocal = new ArrayList<>();
      for (D element : data) {
        optionsLocal.add(createOption(element));
      }
      // Options whose active flag is null are dropped along with inactive ones.
      if (getFilterByActive() != null && getFilterByActive()) {
        optionsLocal =
            optionsLocal.stream()
                .filter(option -> option.getActive() != null && option.getActive())
                .collect(Collectors.toList());
      }
      // A null label makes this comparator throw, and the catch below turns that into an OPTIONS
      // GlobalException.
      if (orderByLabel()) {
        Comparator<Option<T>> comparedByLabel = Comparator.comparing(Option::getLabel);
        optionsLocal.sort(comparedByLabel);
      }
      options.addAll(optionsLocal);
    } catch (Exception e) {
      throw new GlobalException(
          ErrorResponseEnum.OPTIONS.getCodigo(),
          ErrorResponseEnum.OPTIONS.getMensaje() + e.getMessage());
    }
    return options;
  }

  default boolean orderByLabel() {
    return false;
  }

  default Option<T> createOption(D element)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    Option<T> option = new Option<>();
    // Column names are split on commas without trimming, so a space after a comma becomes part of
    // the name. Example: "nombre,apellido" with values "Ana" and null gives the label "Ana "
    // because a null value becomes an empty string; a property whose read throws fails the option,
    // and createOptionsList turns that into an OPTIONS error.
    if (getColumnName().contains(",")) {
      String[] columnsName = getColumnName().split(",");
      String labels =
          Arrays.stream(columnsName)
              .map(
                  entry -> {
                    try {
                      return getPropertyValue(element, entry) == null
                          ? ""
                          : (String) getPropertyValue(element, entry);
                    } catch (Exception e) {
                      throw new IllegalStateException(e);
                    }
                  })
              .collect(Collectors.joining(" "));
      option.setLabel(labels);

    } else {
      // A single column is cast to String, so a property of another type throws
      // ClassCastException, and createOptionsList turns that into an OPTIONS error.
      option.setLabel((String) getPropertyValue(element, getColumnName()));
    }
    // The cast to T is unchecked, so a type mismatch shows up only where the value is later used.
    option.setValue((T) getPropertyValue(element, getColumnId()));
    // The active property must hold a Boolean or null, or the cast throws.
    option.setActive((Boolean) getPropertyValue(element, getColumnActive()));
    return option;
  }
}
