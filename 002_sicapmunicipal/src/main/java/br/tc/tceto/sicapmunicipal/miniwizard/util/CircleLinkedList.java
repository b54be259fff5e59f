package br.tc.tceto.sicapmunicipal.miniwizard.util;

/**
 * Lista circular duplamente encadeada com um cursor. O cursor começa no primeiro elemento
 * adicionado; forward e reward o movem, e o último elemento tem o primeiro como próximo.
 */
public class CircleLinkedList<T> {

	/**
	 * Nó da lista.
	 */
	public static class Element<T> {

		private T item;

		private Element<T> previous;

		private Element<T> next;

		private Element(T item) {
			this.item = item;
		}

		public T getItem() {
			return item;
		}

		public Element<T> getPrevious() {
			return previous;
		}

		public Element<T> getNext() {
			return next;
		}
	}

	private Element<T> first;

	private Element<T> cursor;

	private int size = 0;

	/**
	 * Adiciona no fim da lista, antes do primeiro elemento.
	 */
	public void add(T item) {
		Element<T> element = new Element<T>(item);
		if (first == null) {
			element.previous = element;
			element.next = element;
			first = element;
			cursor = element;
		} else {
			element.previous = first.previous;
			element.next = first;
			first.previous.next = element;
			first.previous = element;
		}
		size++;
	}

	/**
	 * Elemento do cursor; null com a lista vazia.
	 */
	public Element<T> getElement() {
		return cursor;
	}

	/**
	 * Move o cursor para o elemento que contém o item e o retorna; null se não existir.
	 */
	public Element<T> getElement(T item) {
		Element<T> element = first;
		for (int i = 0; i < size; i++, element = element.next) {
			if (element.item == item) {
				cursor = element;
				return element;
			}
		}
		return null;
	}

	/**
	 * Elemento na posição index a partir do primeiro adicionado, sem mover o cursor.
	 */
	public Element<T> getElement(int index) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}
		Element<T> element = first;
		for (int i = 0; i < index; i++) {
			element = element.next;
		}
		return element;
	}

	public void forward() {
		cursor = cursor.next;
	}

	public void reward() {
		cursor = cursor.previous;
	}

	public int getSize() {
		return size;
	}
}
